/*
 * Builds a filtered getContainers request for one city or program, posts it, and gathers every
 * page of results before returning them sorted. The city and program lists are parallel by
 * position, so one index picks the id, name and image of the same entry, and the getters expose
 * names and images for list screens. loadChapters calls itself for each further page and after a
 * token refresh; it reads the token from DataManager each time it builds a body. The chapters
 * field lives on the instance and every response appends to it, and the final callback receives
 * that same list.
 */
package es.lannerio.votv.managers;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import es.lannerio.votv.BuildConfig;
import es.lannerio.votv.ChapterCallback;
import es.lannerio.votv.TokenCallback;
import es.lannerio.votv.model.Containers;
import es.lannerio.votv.model.Item;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ChaptersManager {
    /**
     * Null until the first successful response, then the list taken from that response; later
     * pages are appended to it in place.
     */
    private List<Item> chapters;
    /**
     * Ten ids, matched by position with cityImages and cityNames.
     */
    private final List<String> cityIds = Arrays.asList("5a16e21632e8ce74fc000adc", "5a16e21632e8ce74fc000ae0", "5a16e21632e8ce74fc000ae4", "5a16e21732e8ce74fc000aec", "5a16e21732e8ce74fc000ae8", "5a16e21732e8ce74fc000af0", "5a16e21732e8ce74fc000af4", "5a16e21832e8ce74fc000af8", "5a16e21c32e8ce74fc000b4d", "5a16e21832e8ce74fc000b04");
    private final List<String> cityImages = Arrays.asList("http://www.videoportal.example/api/assets/getFile/public/media/000/075/520/AIGUAFREDA_CHY_53.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/521/BIGUES_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/522/CALDES_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/525/CANOVES_CHY_53.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/523/CANOVELLES_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/516/GRANOLLERS_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/526/LA_GARRIGA_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/527/LA_ROCA_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/076/353/LES_FRANQUESES_CHY_5.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/075/536/VALLES_ORIENTAL_CHY_5.jpg");
    private final List<String> cityNames = Arrays.asList("Aiguafreda", "Bigues i Riells", "Caldes de Montbui", "Cànoves i Samalús", "Canovelles", "Granollers", "La Garriga", "La Roca del Vallès", "Les Franqueses del Vallès", "Vallès Oriental");
    /**
     * Fifteen ids, matched by position with programImages and programNames.
     */
    private final List<String> programIds = Arrays.asList("5a16e1df32e8ce74fc0006a4", "5a16e1e032e8ce74fc0006a8", "5a16e2c832e8ce74fc00192c", "5a16e1e032e8ce74fc0006b0", "5a16e27c32e8ce74fc0012ec", "5ad74cb732e8ce554a00000d", "5a16e27832e8ce74fc0012ad", "5a16e1fa32e8ce74fc0008b3", "5eaff3a4c34fd4387cc7c5ec", "5a16e28832e8ce74fc0013f2", "5e8c779287fc0a31b4825633", "5a16e20032e8ce74fc00091c", "60f9b934e05595117c7f2f6a", "5a842e9832e8ce2b5c00000c", "5a16e2a132e8ce74fc0015f2");
    private final List<String> programImages = Arrays.asList("http://www.videoportal.example/api/assets/getFile/public/media/000/035/258/Infovall_s.png", "http://www.videoportal.example/api/assets/getFile/public/media/000/229/680/INFOESPORTS_2015.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/240/827/BUSQUEM_RESPOSTES.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/467/363/valles_en_joc_imatge.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/140/807/Especials_per_App.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/388/996/DOCUMENTALS_VOTV_DEF.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/543/986/grallunarins_careta.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/035/396/HIDDEN_576_582_IMAGEN_Picalletres_careta.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/585/424/capsules_imatge.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/152/130/Frame_Crono_gen_ric.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/580/443/des_de_casa_imatge.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/035/422/HIDDEN_576_609_IMAGEN_infofesta_generica.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/714/786/festa_major_de_blancs_i_blaus_imatge.jpg", "http://www.videoportal.example/api/assets/getFile/public/media/000/433/115/territori500.png", "http://www.videoportal.example/api/assets/getFile/public/media/000/192/563/logo-petit-viure-essencia.jpg");
    private final List<String> programNames = Arrays.asList("Infovallès", "Infoesports", "Busquem respostes", "Vallès en joc", "Programes especials i directes", "Documentals VOTV", "A prop del Doc", "Picalletres", "Càpsules VOTV", "Crono / VO", "Des de casa", "Infofesta", "Festa major de Blancs i Blaus", "Territori Contemporani", "Viure des de l'essència");

    /**
     * Chooses which lists loadChapters indexes: CITY uses the city lists and PROGRAM uses the
     * program lists.
     */
    public enum ProgramType {
        CITY,
        PROGRAM
    }

    public List<String> getCityNames() {
        return this.cityNames;
    }

    public List<String> getProgramNames() {
        return this.programNames;
    }

    public List<String> getCityImages() {
        return this.cityImages;
    }

    public List<String> getProgramImages() {
        return this.programImages;
    }

    /**
     * index must be within the chosen lists, or get throws. page is sent as given and raised by
     * one for each follow-up request. The callback gets success once every page is in, or failure
     * on a JSON error, a network error, a response without data, or a failed token refresh.
     */
    public void loadChapters(final ProgramType programType, final Integer index, final Integer page, final ChapterCallback callback) {
        JSONObject jsonObjectBody = null;
        try {
            JSONObject filters = new JSONObject();
            JSONArray types = new JSONArray();
            types.put("tv");
            // Date filter sent to the server by default; the names matched below send 0 instead.
            int dateFilter = 5;
            String programId;
            if (programType == ProgramType.PROGRAM) {
                programId = this.programIds.get(index);
                // The program's name, not its id, decides which filter and types are sent.
                String progName = this.programNames.get(index);
                // These programs are requested without a date filter
                if (progName.equalsIgnoreCase("Operacat") || progName.equalsIgnoreCase("Viure des de l'essència") || progName.equalsIgnoreCase("Festa major de Blancs i Blaus") || progName.equalsIgnoreCase("A prop del Doc") || progName.equalsIgnoreCase("Documentals VOTV") || progName.equalsIgnoreCase("Territori Contemporani")) {
                    dateFilter = 0;
                } else if (!progName.equalsIgnoreCase("Perfils")) {
                    types.put("chapters");
                }
            } else {
                programId = this.cityIds.get(index);
            }
            filters.put("types", types);
            JSONArray programIdArray = new JSONArray();
            programIdArray.put(programId);
            filters.put("programIds", programIdArray);
            filters.put("dateFilter", dateFilter);
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("es", "Spain"));
            // The range ends at the current day with the hour, minute, second and millisecond
            // fields cleared, and starts at that same moment one year earlier.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            String endDate = isoFormat.format(calendar.getTime());
            calendar.add(Calendar.YEAR, -1);
            String startDate = isoFormat.format(calendar.getTime());
            JSONObject range = new JSONObject();
            range.put("startAt", startDate);
            range.put("endAt", endDate);
            filters.put("dateRange", range);
            // Asks for up to 100 items per page; the paging check below compares the server's
            // total with how many have been gathered.
            filters.put("limit", 100);
            filters.put("page", page);
            jsonObjectBody = new JSONObject();
            jsonObjectBody.put("filters", filters);
            // The token is read when the body is built, so a retry after a refresh sends the new
            // token.
            jsonObjectBody.put("token", DataManager.getInstance().getToken());
        } catch (JSONException e) {
            Timber.e(e);
            callback.failure();
        }
        // The body is still null only when an exception was caught before it was created; that
        // path has already called failure, so no request is sent.
        if (jsonObjectBody != null) {
            // The response is read as a raw string and parsed below with Gson into Containers.
            AndroidNetworking.post(BuildConfig.APIbaseURL + "getContainers").addJSONObjectBody(jsonObjectBody).setTag("chapters").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Containers containers = new Gson().fromJson(response, Containers.class);
                    // Status 500 means the token is no longer valid: refresh it and retry
                    if (containers.getStatus().getCode() == 500) {
                        // The retry repeats the same page after the new token is stored, so items
                        // already gathered stay in chapters.
                        TokenManager.retrieveToken(new TokenCallback() {
                            @Override
                            public void success(String token) {
                                DataManager.getInstance().setToken(token);
                                ChaptersManager.this.loadChapters(programType, index, page, callback);
                            }

                            @Override
                            public void failure() {
                                callback.failure();
                            }
                        });
                    } else if (containers.getData() != null) {
                        if (ChaptersManager.this.chapters == null) {
                            ChaptersManager.this.chapters = containers.getData().getItems();
                        } else {
                            ChaptersManager.this.chapters.addAll(containers.getData().getItems());
                        }
                        // Keep requesting pages until all items have been loaded
                        if (containers.getData().getTotal() > ChaptersManager.this.chapters.size()) {
                            // Example: with a total of 250 and 100 items per page, requests go out
                            // for page, page+1 and page+2; after the third response chapters holds
                            // 250, so the list is sorted and returned.
                            ChaptersManager.this.loadChapters(programType, index, page + 1, callback);
                        } else {
                            // Compares o2 with o1, so published dates are sorted in reverse of
                            // their natural order.
                            Collections.sort(ChaptersManager.this.chapters, new Comparator<Item>() {
                                @Override
                                public int compare(Item o1, Item o2) {
                                    return o2.getSource().getPublishedDate().compareTo(o1.getSource().getPublishedDate());
                                }
                            });
                            callback.success(ChaptersManager.this.chapters);
                        }
                    } else {
                        // A response with no data object and a code other than 500 is reported as
                        // failure.
                        callback.failure();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Network or HTTP errors are logged and reported as failure; chapters keeps
                    // whatever earlier pages added.
                    Timber.e(anError);
                    callback.failure();
                }
            });
        }
    }
}
