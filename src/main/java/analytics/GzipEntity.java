/*
 * Wraps an HTTP entity whose body is gzip-compressed, so readers get a stream of the decompressed
 * bytes.
 */
package analytics;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipEntity extends HttpEntityWrapper {
    public GzipEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public final long getContentLength() {
        // The size after decompression is unknown in advance, so -1 reports an unknown length.
        return -1;
    }

    @Override
    public final InputStream getContent() {
        InputStream gzipInputStream = null;
        try {
            InputStream inputStream = this.wrappedEntity.getContent();
            // Each call wraps a fresh GZIPInputStream around the content of the wrapped entity.
            gzipInputStream = new GZIPInputStream(inputStream);
        } catch (Throwable e) {
            // GZIPInputStream reads the gzip header on construction and can throw IOException,
            // which is passed on unchecked.
            throw sneakyThrow(e);
        }
        return gzipInputStream;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
