/*
 * Stream helpers: readString drains a stream into UTF-8 text, and listFromJson builds on it to
 * turn a JSON array into a typed list with Gson.
 */
package com.mivaro.mininet.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads streams (asset files, response bodies) as UTF-8 text and parses JSON lists with Gson.
 */
public class JsonParser {

	/**
	 * Reads the whole stream and closes it.
	 */
	public static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at end of stream, so an empty
			// stream yields an empty string.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static <T> List<T> listFromJson(InputStream in, Class<T> clazz) throws IOException {
		// TypeToken.getParameterized builds List<clazz> at run time, because a raw List type would
		// make Gson produce maps instead of clazz objects.
		return new Gson().fromJson(readString(in), TypeToken.getParameterized(List.class, clazz).getType());
	}

}
