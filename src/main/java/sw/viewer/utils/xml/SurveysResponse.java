package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to get_optional_surveys: the surveys the technician may push, or a custom error.
 */
public class SurveysResponse {
    /**
     * The defaults keep every field non-null when the reply leaves it out.
     */
    public String retcode = "";
    public CustomError customError = new CustomError();
    public List<Survey> surveys = new ArrayList<>();

    /**
     * The survey names in list order, for a single-choice dialog.
     */
    public CharSequence[] getSurveysArrayList() {
        // Index i here matches surveys index i, so the position chosen in a dialog picks
        // surveys.get(i).
        CharSequence[] names = new CharSequence[surveys.size()];
        for (int i = 0; i < surveys.size(); i++) {
            names[i] = surveys.get(i).name;
        }
        return names;
    }
}
