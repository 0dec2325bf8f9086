// Stand-in for ImagePicker's CropImageView: only its crop frame Style is used (the picker crops from the centre).
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
