/*
 * Gson type token whose getType gives List<String>, for parsing string lists.
 */
package app.news;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {}
}
