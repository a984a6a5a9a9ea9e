/*
 * Carries a departments-and-techs reply: text codes and flags, a CustomError, and two lists. Every
 * field starts non-null, so absent XML children leave "", empty lists and a fresh CustomError.
 */
package org.britedor.mspa.console.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.CustomError;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class DepartmentsTechsResponse {
    public String retcode = "";

    public String global = "";

    public String canMarkRequestsAsUrgent = "";

    public List<Department> departments = new ArrayList<>();
    /**
     * The cast throws ClassCastException if departments was replaced with a List that is not an
     * ArrayList.
     */
    public ArrayList<Department> getDepartments() {
        return (ArrayList<Department>)departments;
    }

    public String isPrivate = "";

    public List<Tech> techs = new ArrayList<>();
    public ArrayList<Tech> getTechs() { return (ArrayList<Tech>)techs; }

    public String techName = "";

    public CustomError customError = new CustomError();
}
