/*
 * Fetches the ad categories for a locale. buildRequest creates a signed request to the categories
 * URL, with the formatted locale and the primary provider's app id as parameters. parseResponse
 * turns the response's categories array into Category objects sorted by Category's comparator.
 */
package in.ubee.api.ads.core;

import in.ubee.api.Services;
import in.ubee.api.communication.ApiUrls;
import in.ubee.models.Category;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.LocaleUtils;
import in.ubee.private_.RequestException;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;
import in.ubee.private_.ResponseParser;
import in.ubee.private_.SignedHttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchCategoriesTask extends RequestTask<List<Category>> {
    final Locale locale;

    FetchCategoriesTask(RequestQueue requestQueue, Locale locale) {
        super(requestQueue);
        this.locale = locale;
    }

    @Override
    public HttpRequest buildRequest() throws RequestException {
        AdValidator.validateAdRequest(AppContext.getContext());
        SignedHttpRequest request = new SignedHttpRequest(AppContext.getContext(), ApiUrls.categoriesUrl());
        request.addParam("locale", LocaleUtils.format(locale));
        request.addParam("app_id", Services.getPrimaryProvider(AppContext.getContext()).getAppId());
        return request;
    }

    @Override
    public List<Category> parseResponse(byte[] body) throws InvalidMappingException, UnsupportedEncodingException, JSONException {
        JSONObject response = ResponseParser.INSTANCE.parse(body);
        List<Category> categories = Category
                .parseListFromJSONArray(response.getJSONArray("categories"));
        // Sorting happens in place on the parsed list, so callers get categories in comparator
        // order rather than in the order the server sent them.
        Collections.sort(categories, Category.getComparator());
        return categories;
    }


}
