/*
 * Serializable wrapper around a list of CustomFileModel; the constructor stores the given list
 * itself, not a copy.
 */
package ir.selrovik.app.models;

import java.io.Serializable;
import java.util.List;

public class CustomFiles implements Serializable {
    public CustomFiles(List<CustomFileModel> fileModels) {
        this.files = fileModels;
    }

    public List<CustomFileModel> files;
}
