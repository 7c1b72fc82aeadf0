/*
 * Holds a mad_id and a tag list and turns them into the JSON body of the user tags request; each
 * parseToJSON call builds a new object.
 */
package in.ubee.private_;

import in.ubee.models.exceptions.InvalidMappingException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the user tags request: {"mad_id": ..., "tags": [...]}.
 */
public final class UserTagsPayload {
    private final String mMadId;

    private final List<String> mTags;

    public UserTagsPayload(String madId, List<String> tags) {
        this.mMadId = madId;
        this.mTags = tags;
    }

    public JSONObject parseToJSON() throws InvalidMappingException {
        try {
            JSONObject json = new JSONObject();
            json.put("mad_id", mMadId);
            json.put("tags", new JSONArray(mTags));
            return json;
        } catch (JSONException e) {
            // The JSON error becomes the library's mapping exception, which keeps only the message
            // and not the cause.
            throw new InvalidMappingException("Invalid user tags: " + e.getMessage());
        }
    }
}
