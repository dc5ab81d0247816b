/*
 * Parses a multi-line custom field value into pairs: getFiles builds title/link models and
 * getIcons builds icon/text models. Lines are split on LF or CRLF and empty lines are skipped.
 * Each non-empty line fills the first empty slot of the current model, which is added and replaced
 * once both slots are set. A trailing unpaired line is dropped.
 */
package ir.selrovik.app.helpers;

import ir.selrovik.app.models.CustomFileModel;
import ir.selrovik.app.models.IconsModel;

import java.util.ArrayList;
import java.util.List;

public class WordPressCustomFieldHelper
{

    public static List<CustomFileModel> getFiles(String value)
    {
        List<CustomFileModel> fileModels = new ArrayList<>();
        String[] lines = value.split("\\r?\\n");

        CustomFileModel model = new CustomFileModel();

        // Example: "Guide\n\nguide.pdf\nNotes" gives one model with title Guide and link
        // guide.pdf; Notes has no line after it and is not returned.
        for (int i = 0; i < lines.length; i++) {

            if (lines[i] != null && !lines[i].equals("")) {
                if (model.title == null) {
                    model.title = lines[i].toString();
                }
                else {
                    model.link = lines[i].toString();
                }
            }

            if (model.title != null && model.link != null) {
                fileModels.add(model);
                model = new CustomFileModel();
            }

        }

        return fileModels;

    }

    public static List<IconsModel> getIcons(String value)
    {

        List<IconsModel> iconsModels = new ArrayList<>();

        String[] lines = value.split("\\r?\\n");

        IconsModel model = new IconsModel();

        for (int i = 0; i < lines.length; i++) {

            if (lines[i] != null && !lines[i].equals("")) {

                //first line is icon
                //next line is text
                if (model.icon == null) {
                    model.icon = lines[i].toString();
                }
                else {
                    model.text = lines[i].toString();
                }
            }

            // The icon comes first and the text second, and the text is set only once an icon
            // exists, so both are set exactly when a pair is complete.
            if (model.text != null && model.icon != null) {
                iconsModels.add(model);
                model = new IconsModel();
            }

        }

        return iconsModels;

    }

}
