package com.telnevik.app.model.TelneVikUserRegisterModel;

/**
 * Reply type of api/register through TelneVikApi. No caller reads a field of it (the register
 * screen posts through Volley), so no key is mapped.
 */
public class TelneVikUserRegisterResponse {
}
