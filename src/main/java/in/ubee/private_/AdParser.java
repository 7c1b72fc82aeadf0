package in.ubee.private_;

import in.ubee.api.ads.AdType;
import in.ubee.api.models.AdModel;
import in.ubee.models.exceptions.InvalidMappingException;

import org.json.JSONObject;

/**
 * Maps the server's ad JSON to the model class of the requested format.
 */
public final class AdParser {
    private AdParser() {
    }

    public static AdModel parse(JSONObject json, AdType type) throws InvalidMappingException {
        return (AdModel) ModelMapper.map(json, type.getModelClass());
    }
}
