/*
 * Converts a Block tree to a JSON object and back. The key t holds the type, c holds the content
 * as Base64 and r holds the array of child objects. Both directions recurse through the children
 * in list order, so child order survives a round trip.
 */
package my.talnodor.newnote.block;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockJson {
	public static String toJsonString(Block block) throws JSONException {
		return toJson(block).toString();
	}
	
	public static Block fromJsonString(String json) throws JSONException {
		return parseBlock(new JSONObject(json));
	}
	
    private static Block parseBlock(JSONObject obj) throws JSONException {
        // t is required; a missing key throws JSONException.
        int type = (Integer) obj.get("t");
        String contentBase64 = null;
        try {
            // A missing c leaves the content null rather than an empty array.
            contentBase64 = (String) obj.get("c");            
        } catch (JSONException e) {
        }
        byte[] content = contentBase64 == null ?
            null : Base64.decode(contentBase64, Base64.DEFAULT);
        JSONArray children = null;
        try {
            // A missing r leaves the list null, and the Block constructor then keeps its own empty
            // list.
            children = (JSONArray) obj.get("r");            
        } catch (JSONException e) {
        }        
        List r = null;
        if (children != null) {
            r = new ArrayList();
            for (int i = 0; i < children.length(); i++) {
                r.add(parseBlock((JSONObject) children.get(i)));
            }        	
        }

        return new Block(type, content, r);
    }

    
    private static JSONObject toJson(Block block) throws JSONException {
    	JSONObject obj = new JSONObject();
    	obj.put("t", block.getType());
    	byte[] content = block.getContent();
    	// Null content writes no c key, so parsing gives null back; an empty array writes an empty
    	// string.
    	if (content != null) {
        	obj.put("c", Base64.encodeToString(content, Base64.DEFAULT));    		
    	}
    	JSONArray children = new JSONArray();
    	for (Iterator it = block.iterator(); it.hasNext(); ) {
    		children.put(toJson((Block)it.next()));
    	}
    	// r is written even when it is empty.
    	obj.put("r", children);
    	return obj;
    }
}
