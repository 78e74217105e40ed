/*
 * Fixes the parsing rules of JSONUtils and the md5 form of string.md5 that reply handling and
 * login rely on. A reply object flattens to a map of strings, with nested objects and arrays kept
 * as JSON text that parses again. Non-object list entries are dropped, text that is not JSON or
 * null gives an empty result, and md5 is lower-case hex.
 */
package com.dravitro.commonhequn.utils;

import static org.junit.Assert.*;

import com.dravitro.commonhequn.tools.string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules every screen's reply parsing and the login's password rest on. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

    @Test
    public void replyFlattensToTextWithNestedValuesAsJsonThatParsesAgain() {
        Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(
                "{\"status\":1,\"mess\":\"登录成功\",\"user\":{\"userid\":\"1001\",\"gender\":0},\"list\":[{\"id\":7}],\"x\":null}");
        // Numbers come back as their text, so status 1 reads as "1".
        assertEquals("1", reply.get("status"));
        assertEquals("登录成功", reply.get("mess"));
        // A JSON null becomes the four-letter string null, not a missing key.
        assertEquals("null", reply.get("x"));
        assertEquals("0", JSONUtils.parseKeyAndValueToMap(reply.get("user")).get("gender"));
        assertEquals("7", JSONUtils.parseKeyAndValueToMapList(reply.get("list")).get(0).get("id"));
    }

    @Test
    public void listRowsAreHashMapsAndNonObjectsAreLeftOut() {
        List<Map<String, String>> rows = JSONUtils.parseKeyAndValueToMapList("[{\"id\":\"1\"},\"text\",{\"id\":\"2\"}]");
        // The "text" entry is dropped, so the second object moves to index 1.
        assertEquals(2, rows.size());
        assertTrue(rows.get(1) instanceof HashMap);
        assertEquals("2", rows.get(1).get("id"));
    }

    @Test
    public void textThatIsNotJsonGivesNothing() {
        assertTrue(JSONUtils.parseKeyAndValueToMap("<html>502</html>").isEmpty());
        assertTrue(JSONUtils.parseKeyAndValueToMap(null).isEmpty());
        // An object given to the list parser yields an empty list rather than one row.
        assertTrue(JSONUtils.parseKeyAndValueToMapList("{}").isEmpty());
    }

    @Test
    public void passwordIsSentAsLowerCaseHexMd5() {
        // The expected digest is 32 lower-case hexadecimal characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", string.md5("123456"));
    }
}
