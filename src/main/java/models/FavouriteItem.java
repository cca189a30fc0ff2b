/*
 * Holds the six text fields of one add-on, fixed at construction. The catalogue loader, the
 * database and the detail intent all go through this one type, passing values in the constructor's
 * order: title, description, preview count, file name, asset to copy and mode.
 */
package models;

/**
 * One add-on, as the catalogue lists it and the favourites table stores it. The preview count is
 * kept as a String because DetailActivity reads that extra with getStringExtra.
 */
public class FavouriteItem {
    /**
     * title also serves as the database key, so it identifies the add-on in isFavourite and
     * removeFavourite.
     */
    private final String title, description, previewCount, fileName, downloadAsset, mode;

    public FavouriteItem(String title, String description, String previewCount, String fileName,
                         String downloadAsset, String mode) {
        this.title = title;
        this.description = description;
        this.previewCount = previewCount;
        this.fileName = fileName;
        this.downloadAsset = downloadAsset;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPreviewCount() {
        return previewCount;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadAsset() {
        return downloadAsset;
    }

    public String getMode() {
        return mode;
    }
}
