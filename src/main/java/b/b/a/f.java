package b.b.a;

import com.tickaroo.tikxml.TypeConverterNotFoundException;

/** TypeConverterNotFoundException of com.tickaroo.tikxml under its short name. */
public class f extends TypeConverterNotFoundException {
    /**
     * Thrown by b_2.c when the library has no converter for a type.
     */
    public f(String message) {
        super(message);
    }
}
