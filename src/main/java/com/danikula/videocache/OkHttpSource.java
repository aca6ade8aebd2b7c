package com.danikula.videocache;

import android.text.TextUtils;

import com.danikula.videocache.headers.HeaderInjector;
import com.danikula.videocache.sourcestorage.SourceInfoStorage;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * {@link AbsUrlSource} read with OkHttp: open asks for the bytes from an offset on, and the length
 * and mime type that the response tells are kept in the source-info storage.
 */
public class OkHttpSource extends AbsUrlSource {

    private static final OkHttpClient client = new OkHttpClient();

    private Response response;

    public OkHttpSource(String url) {
        super(url);
    }

    public OkHttpSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        super(url, sourceInfoStorage, headerInjector);
    }

    public OkHttpSource(AbsUrlSource source) {
        super(source);
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        Request.Builder request = new Request.Builder().url(getUrl());
        for (Map.Entry<String, String> header : headerInjector.addHeaders(getUrl()).entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            request.addHeader("Range", "bytes=" + offset + "-");
        }
        try {
            response = client.newCall(request.build()).execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                close();
                throw new ProxyCacheException("Error opening " + getUrl() + ": HTTP " + code);
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            if (length >= 0) {
                // A partial answer (206) counts from the offset on.
                length = response.code() == 206 ? offset + length : length;
            } else {
                length = sourceInfo.length;
            }
            MediaType type = body.contentType();
            sourceInfo = new SourceInfo(getUrl(), length, type == null ? sourceInfo.mime : type.toString());
            sourceInfoStorage.put(getUrl(), sourceInfo);
            inputStream = body.byteStream();
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + getUrl(), e);
        }
    }

    @Override
    public long length() throws ProxyCacheException {
        if (sourceInfo.length == Integer.MIN_VALUE) {
            fetchInfo();
        }
        return sourceInfo.length;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + getUrl() + ": connection is absent");
        }
        try {
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + getUrl(), e);
        }
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
        response = null;
        inputStream = null;
    }

    @Override
    String getUrl() {
        return sourceInfo.url;
    }

    @Override
    String getMime() throws ProxyCacheException {
        if (TextUtils.isEmpty(sourceInfo.mime)) {
            fetchInfo();
        }
        return sourceInfo.mime;
    }

    private void fetchInfo() throws ProxyCacheException {
        open(0);
        close();
    }
}
