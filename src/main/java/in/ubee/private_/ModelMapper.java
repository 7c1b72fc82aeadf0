package in.ubee.private_;

import in.ubee.api.models.AdModel;
import in.ubee.models.exceptions.InvalidMappingException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Builds a model from JSON: an instance of the class from its no-argument constructor, filled by its
 * own fromJson. Any failure (missing key, wrong type, class that is not a model) is an
 * InvalidMappingException.
 */
public final class ModelMapper {
    private ModelMapper() {
    }

    public static Object map(JSONObject json, Class<?> modelClass) throws InvalidMappingException {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            AdModel model = (AdModel) constructor.newInstance();
            // fromJson is protected, so it is reached reflectively; the call still runs the subclass's override.
            Method fromJson = AdModel.class.getDeclaredMethod("fromJson", JSONObject.class);
            fromJson.setAccessible(true);
            fromJson.invoke(model, json);
            return model;
        } catch (InvocationTargetException e) {
            throw new InvalidMappingException("Invalid " + modelClass.getSimpleName() + ": " + e.getCause().getMessage());
        } catch (Exception e) {
            throw new InvalidMappingException("Cannot map " + modelClass.getName() + ": " + e);
        }
    }
}
