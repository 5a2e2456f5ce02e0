package http.message;

import protocol.Context;
import protocol.HttpResponse;
import protocol.ProtocolVersion;
import protocol.StatusLine;
import protocol.Stats;

import java.util.Locale;

/**
 * An HTTP response.
 */
public class BasicResponse extends AbstractMessage implements HttpResponse {

    /**
     * The status line of this response.
     */
    private  StatusLine statusLine;

    /**
     * The message entity, if any
     */
    private Stats entity;

    /**
     * The context
     */
    private Context context;

    /**
     * The current locale of this instance
     */
    private Locale locale;


    /**
     * Constructor sets the status line, the {@link Context} and a valid {@link Locale}.
     * A {@code null} {@link Locale} is replaced by the default one.
     * @param statline  the satus line
     * @param ctx the rendering context
     * @param locale the specific {@link Locale}
     */
    public BasicResponse(final StatusLine statline, final Context ctx, final Locale locale) {
        super();
        // The status line is required because getProtocolVersion() dereferences it without a
        // check. The context, by contrast, may be null.
        if (statline == null) {
            throw new IllegalArgumentException("Status line may not be null.");
        }
        this.statusLine = statline;
        this.context = ctx;
        // A null locale is replaced by the default current at construction time. Later changes to
        // the default do not affect this response.
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    /**
     * Sets the entity for this response message.
     * @param entity the {@link Stats} with the content to be rendered.
     */
    @Override
    public void setEntity(final Stats entity) {
        // Null is accepted and clears the entity.
        this.entity = entity;
    }


    /**
     * Returns the protocol version of this response message.
     */
    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.statusLine.getProtocolVersion();
    }

    /**
     * Returns the status line of this response message.
     */
    @Override
    public StatusLine getStatusLine() {
        return this.statusLine;
    }


    /**
     * Returns the entity of this message, if any.
     */
    @Override
    public Stats getEntity() {
        return this.entity;
    }


}
