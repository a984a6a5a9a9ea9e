package sw.viewer.utils.parsing;

import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.TypeConverter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

import java.io.IOException;

import okio.Buffer;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.CustomError;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.SurveysResponse;

/**
 * Binds a server reply to its model class through the model's generated TikXml adapter. Elements
 * and attributes that a model doesn't hold are skipped.
 */
public class ResponseParser {

    /**
     * Built once and shared by every parse; String fields go through HtmlEscapeStringConverter,
     * which turns HTML escapes back into text on reading.
     */
    private static final TikXml tikXml = new TikXml.Builder()
            .exceptionOnUnreadXml(false)
            .addTypeConverter(String.class, new HtmlEscapeStringConverter())
            .addTypeConverter(CustomError.class, new TypeConverter<CustomError>() {
                // A custom error given as plain text is its message.
                @Override
                public CustomError read(String value) {
                    // Used where a CustomError arrives as plain text rather than as elements.
                    CustomError customError = new CustomError();
                    customError.errorMsg = value;
                    return customError;
                }

                @Override
                public String write(CustomError value) {
                    return value.errorMsg;
                }
            })
            .build();

    /**
     * Throws when the text can't be bound; callers that always need a reply object use the methods
     * below.
     */
    public static Object parse(String xml, Class<?> type) throws Exception {
        try {
            // The string is read as UTF-8 from an in-memory buffer.
            return tikXml.read(new Buffer().writeUtf8(xml), type);
        } catch (AssertionError e) {
            // TikXml's reader reports text that isn't XML this way.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * The session's reply parsers return an empty reply (retcode "") when the text can't be
     * parsed, so callers only check the reply's own fields.
     */
    public static CallServerResponse parseCallServer(String xml) {
        try {
            return (CallServerResponse) parse(xml, CallServerResponse.class);
        } catch (Exception e) {
            // The error is logged and swallowed, so a caller can't tell unreadable text from a
            // reply that holds nothing.
            SessionLog.error("[ResponseParser] parseCallServer - Error: " + e.getLocalizedMessage());
            return new CallServerResponse();
        }
    }

    public static SurveysResponse parseSurveys(String xml) {
        try {
            return (SurveysResponse) parse(xml, SurveysResponse.class);
        } catch (Exception e) {
            SessionLog.error("[ResponseParser] parseSurveys - Error: " + e.getLocalizedMessage());
            return new SurveysResponse();
        }
    }

    public static RetcodeResponse parseRetcode(String xml) {
        try {
            return (RetcodeResponse) parse(xml, RetcodeResponse.class);
        } catch (Exception e) {
            SessionLog.error("[ResponseParser] parseRetcode - Error: " + e.getLocalizedMessage());
            return new RetcodeResponse();
        }
    }
}
