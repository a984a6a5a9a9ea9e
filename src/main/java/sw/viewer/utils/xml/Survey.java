package sw.viewer.utils.xml;

/**
 * An optional customer survey: the name shown in the picker and the URL pushed to the customer.
 */
public class Survey {
    public String name = "";
    public String url = "";
}
