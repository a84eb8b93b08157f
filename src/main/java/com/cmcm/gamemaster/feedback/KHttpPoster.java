package com.cmcm.gamemaster.feedback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a multipart form: the params as text fields and each non-null FormFile as a file part.
 */
public class KHttpPoster {

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	/**
	 * Returns the response body, or null when the post fails or the server answers an HTTP error.
	 */
	public static String post(String url, Map<String, String> params, FormFile[] files) {

		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		if (files != null) {
			for (FormFile file : files) {
				if (file != null) {
					body.addFormDataPart(file.getFormName(), file.getFile().getName(),
							RequestBody.create(OCTET_STREAM, file.getFile()));
				}
			}
		}

		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).post(body.build()).build();
		try (Response response = client.newCall(request).execute()) {
			return response.isSuccessful() ? response.body().string() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
