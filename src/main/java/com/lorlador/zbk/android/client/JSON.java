package com.lorlador.zbk.android.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * Gson set up for the API models and the app's JSON round trips.
 */
public class JSON {
    private final Gson gson;

    public JSON() {
        gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }

    /**
     * Serialize the given Java object into JSON string.
     */
    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Deserialize the given JSON string to Java object. A null or empty string gives null;
     * malformed JSON raises Gson's JsonSyntaxException.
     */
    public <T> T deserialize(String body, Type returnType) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        return gson.fromJson(body, returnType);
    }

    /**
     * Dates travel as ISO-8601 ("2017-03-05T10:00:00.000Z"); a date alone ("2017-03-05") is read
     * as local midnight.
     */
    static class DateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date date) throws IOException {
            if (date == null) {
                out.nullValue();
            } else {
                out.value(ISO8601Utils.format(date, true));
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String date = in.nextString();
            try {
                return ISO8601Utils.parse(date, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonParseException(e);
            }
        }
    }
}
