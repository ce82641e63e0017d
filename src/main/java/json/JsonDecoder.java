package json;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Decodes JSON into a class whose fields carry the JSON's own names.
 */
public class JsonDecoder {

    private final Gson gson = new Gson();

    public <T> T decode(Reader reader, Class<T> type) {
        return gson.fromJson(reader, type);
    }
}
