/*
 * Builds BasicResponse objects from a status line, a reason phrase catalog and a locale. The
 * catalog is fixed at construction and must be non-null. The no-argument constructor uses
 * DefaultReasonPhraseCatalog.INSTANCE. getLocale ignores its context and returns the JVM default
 * locale, and a subclass can override it to choose a locale per context.
 */
package app.net;

import http.context.GoodsSorter;
import http.core.Digest;
import http.core.ReasonPhraseCatalog;
import http.core.Storage;
import http.core.StatusLine;
import http.message.BasicResponse;

import java.util.Locale;

public class DefaultHttpResponseFactory implements Digest {
	
	protected final ReasonPhraseCatalog reasonCatalog;
	
	public DefaultHttpResponseFactory(ReasonPhraseCatalog catalog) {
        super();
        if (catalog == null) {
            throw new IllegalArgumentException
                ("Reason phrase catalog must not be null.");
        }
        this.reasonCatalog = catalog;
	}
	
    /**
     * Creates a new instance of this class, using the default
     * reason phrase catalog.
     */
	public DefaultHttpResponseFactory() {
		this(DefaultReasonPhraseCatalog.INSTANCE);
	}
	
	protected Locale getLocale(final GoodsSorter context) {
		return Locale.getDefault();
	}

	
    @Override
    public Storage newHttpResponse(StatusLine statusline,
            final GoodsSorter context) {
        if (statusline == null) {
            throw new IllegalArgumentException("Status line may not be null");
        }
        Locale locale = getLocale(context);
        return new BasicResponse(statusline, this.reasonCatalog, locale);
    }
}
