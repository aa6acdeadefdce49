package com.telnevik.app.model.RetroFit_Blog_Model;

/**
 * Reply type of the blog page call of ui.Retro.ApiInterface. No caller reads a field of it, so
 * no key is mapped.
 */
public class blog_model {
}
