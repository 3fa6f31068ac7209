package com.peltatia.whale.data;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Submits the old registration form held in Model, with the two ID photos, to user/openAccount.
 * The reply reaches caller's method named by callback, as with SimpleData.
 */
public class AccountRegistrationData extends Data {

    /** The arguments are not used. */
    public void execute(String... params) {
        // Reads the form as it stands in the Model instance, so every field and both photos must
        // be set before execute.
        Model m = Model.model();
        // Worked example: a netAsset choice of 0 is sent as 3, a year choice of 2 as 3. A name
        // missing from its mapping gives null, so that field is dropped.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Local indices are shifted back to the server's scale (see RegisterAccountStatusFragmentOld).
        add(form, "token", m.token, "name", m.name, "ln", m.ln, "fn", m.fn, "id", m.cid, "cellPhone", m.phone,
                "family", "" + m.family, "marital", "" + m.marital, "retired", "" + m.retired,
                "prof", "" + m.prof, "ind", "" + m.ind, "employer", m.employer, "employerStreet", m.employerStreet,
                "employerProvince", m.provinceNameIdMapping.get(m.employerProvince),
                "employerCity", m.cityNameIdMapping.get(m.employerCity),
                "employerDistrict", m.districtNameIdMapping.get(m.employerDistrict),
                "netAsset", "" + (m.netAsset + 3), "netCurrentAsset", "" + (m.netCurrentAsset + 3),
                "netIncome", "" + m.netIncome, "asset", "" + (m.asset + 3), "year", "" + (m.year + 1),
                "freq", "" + m.freq, "expLevel", "" + m.expLevel, "hasExp", "" + m.hasExp,
                "eSig", m.eSig, "agree", "" + m.agree);
        // Both photos go as JPEG parts named img1 and img2, built from Model's byte arrays.
        MediaType jpeg = MediaType.parse("image/jpeg");
        form.addFormDataPart("img1", "image1.jpg", RequestBody.create(jpeg, m.identityImage1));
        form.addFormDataPart("img2", "image2.jpg", RequestBody.create(jpeg, m.identityImage2));
        post("user/openAccount", form.build());
    }

    /** Name-value pairs; a null value (a place without an id, e.g. when retired) is left out. */
    private static void add(MultipartBody.Builder form, String... fields) {
        // Steps over pairs: fields[i] is the name and fields[i + 1] the value, so the count must
        // be even.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.addFormDataPart(fields[i], fields[i + 1]);
            }
        }
    }
}
