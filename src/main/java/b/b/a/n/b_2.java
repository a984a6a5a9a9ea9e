package b.b.a.n;

import java.io.IOException;

import b.b.a.j;

/** ChildElementBinder of com.tickaroo.tikxml under its short name. */
public interface b_2<T> {
    /**
     * Fills value in place from the current child element; returns nothing.
     */
    void fromXml(j reader, b.b.a.b_2 context, T value) throws IOException;
}
