package com.galrania.ca.babyjournal.data.model;

/**
 * A Photo represents a photo associated with a Child entry in the Baby Journal App. This class will be persisted as rows in an SQLite Database
 */
public class Photo {

    public static final String TABLE_NAME = "Photo";
    /**
     * Only the child id and file path have index constants; the child guid column has a name only.
     */
    public static final String CHILD_ID_COLUMN_NAME = "child_id";
    public static final int CHILD_ID_COLUMN_INDEX = 0;
    public static final String CHILD_GUID_COLUMN_NAME = "child_guid";
    public static final String FILEPATH_COLUMN_NAME = "filePath";
    public static final int FILEPATH_COLUMN_INDEX = 1;
}
