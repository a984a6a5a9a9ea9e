package sw.viewer.utils.parsing;

import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.TypeConverter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

import java.io.IOException;

import okio.Buffer;
import sw.viewer.utils.xml.CustomError;

/**
 * Binds a server reply to its model class through the model's generated TikXml adapter. Elements
 * and attributes that a model doesn't hold are skipped.
 */
public class ResponseParser2 {

    private static final TikXml tikXml = new TikXml.Builder()
            .exceptionOnUnreadXml(false)
            .addTypeConverter(String.class, new HtmlEscapeStringConverter())
            .addTypeConverter(CustomError.class, new TypeConverter<CustomError>() {
                // A custom error given as plain text is its message.
                @Override
                public CustomError read(String value) {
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

    public static Object parse(String xml, Class<?> type) throws Exception {
        try {
            return tikXml.read(new Buffer().writeUtf8(xml), type);
        } catch (AssertionError e) {
            // TikXml's reader reports text that isn't XML this way.
            throw new IOException(e.getMessage());
        }
    }
}
