/*
 * Holds one category entry as three private strings: name, image and tags, each with a getter and
 * setter. The no-argument constructor leaves all three null. The three-argument one takes them in
 * name, image, tags order.
 */
package com.melvalia.comedy.video.model;

public class SingleItemModel {

public String getCat_image() {
        return cat_image;
        }

public String getCat_name() {
        return cat_name;
        }

public String getCat_tags() {
        return cat_tags;
        }

public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
        }

public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
        }

public void setCat_tags(String cat_tags) {
        this.cat_tags = cat_tags;
        }

private String cat_name,cat_image,cat_tags;

public SingleItemModel() {
        }

public SingleItemModel(String cat_name, String cat_image, String cat_tags) {
        this.cat_name=cat_name;
        this.cat_image=cat_image;
        this.cat_tags=cat_tags;
        }


        }
