package com.bralevo.jmnode;

import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JMHelperTest {

    private static final String DOC = "{\"name\":\"a \\\"b\\\"\\n\\u00e9\",\"size\":12,\"scale\":0.5,\"on\":true,"
            + "\"none\":null,\"list\":[1,-2.5e2,\"x\",[],{}],\"sub\":{\"k\":\"v\"}}";

    @Test
    public void parsesAndWritesBackTheSameJson() {
        final JMObject<JMNode> o = JMHelper.parseObject(DOC);

        assertEquals("a \"b\"\n\u00e9", o.getString("name"));
        assertEquals(Integer.valueOf(12), o.getInt("size"));
        assertEquals(0.5f, o.getFloat("scale", 0f), 0f);
        assertEquals(Boolean.TRUE, o.getBoolean("on"));
        assertTrue(JMHelper.isNull(o.get("none")));
        final JMArray<JMNode> list = o.get("list");
        assertEquals(5, list.size());
        assertEquals(-250f, list.getValue(1).asFloat(), 0f);
        assertTrue(o.isObject("sub"));
        // keys keep their order and numbers their form, so the text comes back unchanged
        assertEquals(DOC.replace("-2.5e2", "-250").replace("\\u00e9", "\u00e9"), o.toString());
        assertEquals(o, JMHelper.parse(o.toString()));
    }

    @Test
    public void rejectsMalformedJson() {
        for (String bad : new String[]{"{\"a\":1,}", "{\"a\" 1}", "[1 2]", "{\"a\":tru}", "\"open", "{} x", "{a:1}", "[01x]"}) {
            try {
                JMHelper.parse(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // ok
            }
        }
    }

    @Test
    public void typedGettersFallBackToDefaults() {
        final JMObject<JMNode> o = JMHelper.parseObject("{\"n\":\"7\",\"t\":\"abc\",\"z\":null}");

        assertEquals(Integer.valueOf(7), o.getInt("n"));
        assertNull(o.getInt("t"));
        assertEquals(3, o.getInt("t", 3));
        assertEquals(3, o.getInt("z", 3));
        assertEquals("d", o.getString("missing", "d"));
        assertNull(o.getString("z"));
        assertSame(JMNull.NULL, o.getValue("missing"));
        assertEquals("fallback", JMHelper.asValue(o.get("missing")).asText("fallback"));
    }

    @Test
    public void writesEscapesAndNullsOfBuiltNodes() {
        final JMBasicObject<JMNode> o = new JMBasicObject<>();
        o.put("s", "tab\there \\ \u0001");
        o.put("n", (Number) null);
        o.put("f", 2f);
        o.put("a", new JMNumberArray(1, 2));

        assertEquals("{\"s\":\"tab\\there \\\\ \\u0001\",\"n\":null,\"f\":2,\"a\":[1,2]}", o.toString());
        assertEquals("tab\there \\ \u0001", ((JMObject<JMNode>) JMHelper.parse(o.toString())).getString("s"));
    }

    @Test
    public void copyIsDeepAndMergeKeepsUntouchedKeys() {
        final JMObject<JMNode> base = JMHelper.parseObject("{\"a\":{\"x\":1,\"y\":2},\"b\":[1]}");
        final JMObject<JMNode> copy = base.copy();
        ((JMObject<JMNode>) copy.get("a")).put("x", 5);
        assertEquals(Integer.valueOf(1), ((JMObject<JMNode>) base.get("a")).getInt("x"));

        base.mergeWith(JMHelper.parseObject("{\"a\":{\"y\":3},\"b\":\"s\"}"));
        assertEquals("{\"a\":{\"x\":1,\"y\":3},\"b\":\"s\"}", base.toString());
        final JMValue b = base.getValue("b");
        assertFalse(b.isNumber());
    }
}
