/*
 * Holds three string properties that the adapter reads and writes only through the getters and
 * setters. Each property starts as the empty string, so the adapter writes all three elements even
 * if they were never set. Passing null to a setter makes the adapter leave that element out.
 */
package org.britedor.mspa.console.utils.xml;

public class NewSessionDefaultQueuePolicy {

    private String defaultPolicy = "";

    private String defaultDepartmentId = "";

    private String defaultDepartmentName = "";

    public String getDefaultDepartmentId() {
        return defaultDepartmentId;
    }

    public String getDefaultDepartmentName() {
        return defaultDepartmentName;
    }

    public String getDefaultPolicy() {
        return defaultPolicy;
    }

    /**
     * Accepts null, which makes the adapter leave default_department_id out on write.
     */
    public void setDefaultDepartmentId(String defaultDepartmentId) {
        this.defaultDepartmentId = defaultDepartmentId;
    }

    /**
     * Accepts null, which makes the adapter leave default_department_name out on write.
     */
    public void setDefaultDepartmentName(String defaultDepartmentName) {
        this.defaultDepartmentName = defaultDepartmentName;
    }

    /**
     * Accepts null, which makes the adapter leave default_policy out on write.
     */
    public void setDefaultPolicy(String defaultPolicy) {
        this.defaultPolicy = defaultPolicy;
    }
}
