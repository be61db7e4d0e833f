/*
 * Builds a multipart/form-data body by hand. getBody writes one text part per getParams entry,
 * then the file parts of getByteData, then those of getDataParts, then the closing boundary.
 * Subclasses supply content by overriding those three methods; both file maps default to null and
 * are then skipped. The listener gets the raw NetworkResponse.
 */
package www.paymonk.com.whitelabelaeps.constant;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A multipart/form-data request: the fields of getParams() and the files of getByteData() or
 * getDataParts(), whichever the caller overrides.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * One boundary per request object, fixed at construction, so the header from
     * getBodyContentType and every delimiter in getBody name the same string.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, so a request with no fields writes no text
            // parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field is written as '--boundary', a Content-Disposition line, a blank
                    // line, then the value in UTF-8 followed by CRLF. Keys and values are written
                    // as given.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            writeParts(bos, getByteData());
            writeParts(bos, getDataParts());
            // The final delimiter ends in '--', which tells the server that no parts follow.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void writeParts(ByteArrayOutputStream bos, Map<String, DataPart> parts) throws IOException {
        if (parts == null) {
            return;
        }
        for (Map.Entry<String, DataPart> entry : parts.entrySet()) {
            DataPart part = entry.getValue();
            // A file part's header also carries a filename and a Content-Type, and its bytes are
            // written unchanged after the blank line.
            write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"\r\nContent-Type: " + part.getType() + "\r\n\r\n");
            bos.write(part.getContent());
            write(bos, "\r\n");
        }
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    protected Map<String, DataPart> getDataParts() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file to upload: its name, its bytes and a content type that is always image/jpeg, since
     * the only constructor sets no other type.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type = "image/jpeg";

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
