package app.viewer;

/** Layout resource ids read by name by the session code.
 */
public final class LayoutIds {

    /**
     * The password manager (PassportalFragment).
     */
    public static final int fragmentPassportal = org.britedor.mspa.console.dameware.R.layout.fragment_passportal;

    /**
     * Application rows of the system info (ApplicationListAdapter): the row, a property name and
     * a property value.
     */
    public static final int W = org.britedor.mspa.console.dameware.R.layout.sysinfo_application_row;

    /**
     * Property name cell of an application row; the matching value cell uses w0.
     */
    public static final int x0 = org.britedor.mspa.console.dameware.R.layout.sysinfo_property_label;

    public static final int w0 = org.britedor.mspa.console.dameware.R.layout.sysinfo_property_value;

    /**
     * Department and technician lists (DepartmentTechAdapter): group header and entry.
     */
    public static final int o = org.britedor.mspa.console.dameware.R.layout.department_tech_group;

    /**
     * One entry row, shown under a group header inflated from o.
     */
    public static final int p = org.britedor.mspa.console.dameware.R.layout.department_tech_child;
}
