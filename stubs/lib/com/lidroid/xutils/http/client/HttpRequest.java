// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project's calls: only the method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
