/*
 * Retrofit converter factory that picks a parser for each response from its Content-Type. JSON
 * types go to Gson, XML types go to Simple XML, and any other type or a missing one goes to Gson.
 * Request bodies are always serialized with Gson.
 */
package com.adobe.connect.manager.util.networking;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class GenericConvertorFactory extends Converter.Factory {

    private final Converter.Factory gsonConverterFactory;
    private final Converter.Factory xmlConverterFactory;

    public GenericConvertorFactory(Gson gson) {
        gsonConverterFactory = GsonConverterFactory.create(gson);
        xmlConverterFactory = SimpleXmlConverterFactory.create();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                      // Never returns null, so Retrofit uses this converter for every response
                      // type that reaches it and does not consult factories added later; the
                      // delegate converter is looked up again for each response.
                      return  body -> {
                            MediaType contentType = body.contentType();
                            if (contentType != null){
                                String mediaType = contentType.toString();
                                // This is a substring match, so parameters are tolerated:
                                // "application/json; charset=utf-8" takes this branch.
                                if(mediaType.contains("application/json") || mediaType.contains("text/json")) {
                                    return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)
                                            .convert(body);
                                } else if(mediaType.contains("application/xml") || mediaType.contains("text/xml")) {
                                    // For example, "text/xml; charset=UTF-8" contains "text/xml"
                                    // and is parsed by Simple XML into the declared return type.
                                    return xmlConverterFactory.responseBodyConverter(type, annotations, retrofit)
                                            .convert(body);
                                } else {
                                    return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)
                                            .convert(body);
                                }
                            } else {
                                // A response with no Content-Type header is read as JSON too.
                                return gsonConverterFactory.responseBodyConverter(type, annotations, retrofit)
                                        .convert(body);
                            }
            };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // There is no XML path for requests; bodies are encoded by Gson regardless of how
        // responses are read.
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
