/*
 * Names the generic type List of MagazineSources so Gson can parse the saved subscription JSON
 * array into typed elements.
 */
package com.drasaren.news.ui.main;

import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MagazineSourcesTypeToken extends TypeToken<List<GetMagazineSourceResponse.MagazineSources>> {
    public MagazineSourcesTypeToken() {
    }
}
