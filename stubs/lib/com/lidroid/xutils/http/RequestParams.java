// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project's calls: the form fields of a POST, in order.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** The fields as an application/x-www-form-urlencoded UTF-8 body; a null value is written as the bare name. */
    public String toFormBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : bodyParams) {
                if (sb.length() > 0) sb.append('&');
                sb.append(java.net.URLEncoder.encode(p[0], "UTF-8"));
                if (p[1] != null) sb.append('=').append(java.net.URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
