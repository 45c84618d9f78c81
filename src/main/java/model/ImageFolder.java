package model;

import java.util.ArrayList;
import java.util.List;

/** A media folder found in the MediaStore: its name and the paths of its files. */
public class ImageFolder {
    private String name = "";
    private ArrayList<String> paths = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = new ArrayList<>(paths);
    }
}
