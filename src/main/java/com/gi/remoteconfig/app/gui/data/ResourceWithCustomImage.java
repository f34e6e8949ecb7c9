/*
 * Holds a view id, an image resource id and a TypeImage that picks how the image applies: as
 * source, as background, or by hiding the view.
 */
package com.gi.remoteconfig.app.gui.data;

/**
 * A view of the dialog and how an image applies to it.
 */
public class ResourceWithCustomImage {
    public enum TypeImage { SRC, BACKGROUND, INVISIBLE, GONE }

    /**
     * These are set only in the constructor and there are no setters, so an instance never
     * changes.
     */
    private int resouceId;
    private int imageResource;
    private TypeImage typeImage;

    public ResourceWithCustomImage(int resouceId, int imageResource, TypeImage typeImage) {
        this.resouceId = resouceId;
        this.imageResource = imageResource;
        this.typeImage = typeImage;
    }

    public int getResouceId() {
        return resouceId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }
}
