/*
 * Reads and writes app state kept in SharedPreferences as plain values and as Gson JSON lists,
 * each read falling back to a default when its key is absent. It also reads and writes text and
 * PNG files in app-private storage, checks network and exact-alarm availability, looks up a
 * locality name, and refreshes home-screen widgets. The static fields are in-memory counters,
 * limits and key strings. The shown methods do not throw their I/O or parse errors. They print the
 * error and return a default such as "", null or 0.
 */
package app.sunrise.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import zalvaro.sunrise.sunset.cal.model.MultipleTimeModel;
import zalvaro.sunrise.sunset.cal.model.NotificationModel;
import zalvaro.sunrise.sunset.cal.model.SunriseModel;
import zalvaro.sunrise.sunset.cal.widget.HorizontalBlackBackWidget;
import zalvaro.sunrise.sunset.cal.widget.HorizontalImageBackWidget;
import zalvaro.sunrise.sunset.cal.widget.VerticalBlackBackWidget;
import zalvaro.sunrise.sunset.cal.widget.VerticallightBackWidget;

/**
 * Static helpers around the "Notification", "AppPrefsNOti", "cityPrefs" and default preference
 * files, app-private files, and a few process-wide values. Statics here live only as long as the
 * process and are not persisted.
 */
public class SunriseStore
{
    /**
     * In-memory flag changed only through setShowCaseFlag. It is separate from the persisted
     * "isShowCase" value and goes back to FALSE when the process restarts.
     */
    public static Boolean showCaseFlag = Boolean.FALSE;
    /**
     * Value returned by getDefaultLimit. It can be reassigned directly because the field is public
     * and not final.
     */
    public static int defaultLimit = 3;
    /**
     * In-memory counter that starts at 1. incrementCounter adds one and resetCounter sets it back
     * to 1.
     */
    public static int counter = 1;
    public static String intentMapCounterKey = "intentmapcounter";
    public static String dateChangeCounterKey = "datechangecounter";
    /**
     * These four layout names are also the default-preference boolean keys that refreshAllWidgets
     * checks. The spellings must match whatever code stores those flags.
     */
    public static String verticalBlackBackLayout = "widget_verticalblackback_layout";
    public static String horizontalImageBackLayout = "widegt_horizontalimageback_layout";
    public static String horizontalBlackBackLayout = "widget_horizontalblackback_layout";
    public static String verticalLightBackLayout = "widget_verticallightbacklayout";
    public static String sunriseLabel = "Sunrise";
    public static String sunsetLabel = "Sunset";
    // Character codes, turned into text by charsToString
    public static Integer[] charCodes = {104, 116, 116, 112, 58, 47, 47, 118, 101, 110, 100, 111, 114, 46, 101, 120, 97, 109, 112, 108, 101, 47, 97, 110, 100, 114, 111, 105, 100, 47, 97, 112, 112, 95, 108, 105, 115, 116, 46, 106, 115, 111, 110};

    /**
     * Returns "en" until a code is saved. The misspelled key "selctedlanguage" must stay identical
     * in the getter and the setter.
     */
    public static String getSelectedLanguage(Context context)
    {
        return context.getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("selctedlanguage", "en");
    }

    public static void setSelectedLanguage(Context context, String languageCode)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("selctedlanguage", languageCode);
        editor.apply();
    }

    /**
     * Uses its own file, "AppPrefsNOti", not the "Notification" file used by most other methods
     * here.
     */
    public static void setNotificationsEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefsNOti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notifications_enabled", enabled);
        editor.apply();
    }

    /**
     * Defaults to true, so notifications count as enabled until they are explicitly switched off.
     */
    public static boolean areNotificationsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("AppPrefsNOti", Context.MODE_PRIVATE);
        return prefs.getBoolean("notifications_enabled", true);
    }

    /**
     * Returns null when no fetch date has been stored yet.
     */
    public static String getOurAppsFetchedDate(Context context)
    {
        return context.getSharedPreferences("Notification", Context.MODE_PRIVATE).getString("our_apps_fetched_date", null);
    }

    public static void setOurAppsFetchedDate(Context context, String date)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("our_apps_fetched_date", date);
        editor.apply();
    }

    /**
     * Returns exactly three strings in a fixed order: timezone, latitude, longitude. Each key
     * falls back to its own default on its own, so with nothing saved the list is the London zone
     * and coordinates.
     */
    public static ArrayList<String> getTimezoneInfo(Context context)
    {
        ArrayList<String> resultList = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        String timezone = sharedPreferences.getString("timezone", "Europe/London");
        String latitude = sharedPreferences.getString("latitude", "51.5074");
        String longitude = sharedPreferences.getString("longitude", "-0.1278");
        resultList.add(timezone);
        resultList.add(latitude);
        resultList.add(longitude);
        return resultList;
    }

    /**
     * All three values are written in one apply, so getTimezoneInfo sees either the whole new set
     * or the whole old one.
     */
    public static void saveLocation(Context context, String timezone, String latitude, String longitude)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("timezone", timezone);
        editor.putString("latitude", latitude);
        editor.putString("longitude", longitude);
        editor.apply();
    }

    /**
     * Defaults to true, so the showcase counts as pending until setShowCase(false) is stored.
     */
    public static boolean isShowCase(Context context)
    {
        return context.getSharedPreferences("Notification", Context.MODE_PRIVATE).getBoolean("isShowCase", true);
    }

    public static void setShowCase(Context context, boolean isShowCase)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowCase", isShowCase);
        editor.apply();
    }

    /**
     * Formats the current day in the device time zone with the same "dd/MM/yyyy" pattern that
     * daysBetween parses.
     */
    public static String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = dateFormat.format(calendar.getTime());
        return formattedDate;
    }

    /**
     * Returns endDate minus startDate in whole days, negative when the end is earlier. Two strings
     * one day apart differ by 86,400,000 ms, which divides to 1. A parse failure leaves the result
     * at 0, which is the same value as for equal dates.
     */
    public static int daysBetween(String startDate, String endDate)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Dates are read as UTC midnights, so a clock change between them leaves no partial day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        int diffInDays = 0;
        try
        {
            Date date1 = sdf.parse(startDate);
            Date date2 = sdf.parse(endDate);

            long differenceInTime = date2.getTime() - date1.getTime();
            // 1000*60*60*24 is 86,400,000, which fits in an int. Exact UTC midnights leave no
            // remainder for the integer division to cut off.
            diffInDays = (int) (differenceInTime / (1000 * 60 * 60 * 24));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return diffInDays;
    }


    /**
     * Keeps the "citylist" JSON in the "Notification" file. Removing matches on name only and
     * ignores lat and lon. Adding appends without a duplicate check, so the same name can be
     * stored twice.
     */
    public static void updateCityList(Context context, String cityname, boolean isRemovedValue, double lat, double lon)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gsonHelper = new Gson();
        String json = sharedPreferences.getString("citylist", null);

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SunriseModel objects instead of untyped maps.
        Type type = new TypeToken<ArrayList<SunriseModel>>()
        {

        }.getType();
        // Gson returns null for a null JSON string, which the next check replaces with an empty
        // list.
        ArrayList<SunriseModel> cityList = gsonHelper.fromJson(json, type);
        if (cityList == null)
        {
            cityList = new ArrayList<>();
        }
        if (isRemovedValue)
        {
            for (int iIndex = 0; iIndex < cityList.size(); iIndex++)
            {
                if (cityList.get(iIndex).getCityname().equals(cityname))
                {
                    cityList.remove(iIndex);
                    // Stops after the first match, so only one entry is removed even when a name
                    // appears more than once.
                    break;
                }
            }
        } else
        {
            SunriseModel cityModel = new SunriseModel();
            cityModel.setCityname(cityname);
            cityModel.setLat(lat);
            cityModel.setLon(lon);
            cityList.add(cityModel);
        }
        // Re-serialises and rewrites the whole list, not just the changed entry.
        editor.putString("citylist", gsonHelper.toJson(cityList));
        editor.apply();
    }

    /**
     * Replaces the whole stored list under "cityList" in "cityPrefs", the saved places that
     * LocationListActivity shows. This is a separate file from the one used by the "citylist" key.
     */
    public static void saveCityTimes(Context context, List<MultipleTimeModel> cityList)
    {
        SharedPreferences prefs = context.getSharedPreferences("cityPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(cityList);
        editor.putString("cityList", json);
        editor.apply();
    }

    /**
     * Returns a new empty list when nothing is stored, so CityTimesUpdater can loop without a null
     * check.
     */
    public static List<MultipleTimeModel> getMultipleTimes(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cityPrefs", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("cityList", null);

        Type typeToken = new TypeToken<List<MultipleTimeModel>>() {}.getType();
        if (json != null) {
            return new Gson().fromJson(json, typeToken);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike updateCityList, this returns null when "citylist" has never been written, so callers
     * must handle null.
     */
    public static ArrayList<SunriseModel> getCityList(Context context)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        String json = sharedpreferences.getString("citylist", null);
        Type type = new TypeToken<ArrayList<SunriseModel>>()
        {

        }.getType();
        Gson gsonHelper = new Gson();
        ArrayList<SunriseModel> cityList = gsonHelper.fromJson(json, type);
        return cityList;
    }

    /**
     * Asks for up to 10 addresses and returns the first non-empty locality. It returns null when
     * none has one, or when the lookup throws, for example with no geocoder or no network.
     * getFromLocation is a synchronous call.
     */
    public static String lookupCityName(double latitude, double longitude, Context context)
    {
        String cityName = null;

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;

            addresses = geocoder.getFromLocation(latitude, longitude, 10);

            if (addresses != null && addresses.size() > 0)
            {
                for (Address address : addresses)
                {
                    if (address.getLocality() != null && address.getLocality().length() > 0)
                    {
                        cityName = address.getLocality();
                        break;
                    }
                }
            }
        } catch (Exception e)
        {
        }

        return cityName;
    }

    public static boolean canScheduleExactAlarms(Context context) {
        // Before Android 12 (API 31), exact alarms need no user grant, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * The key chooses which stored list is read. The result is null when that key has never been
     * saved.
     */
    public static ArrayList<NotificationModel> getNotificationList(String key, Context context)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        final String json = sharedpreferences.getString(key, null);
        final Type type = new TypeToken<ArrayList<NotificationModel>>()
        {

        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Serialises the whole list and overwrites whatever was stored under the key.
     */
    public static void saveNotificationList(ArrayList<NotificationModel> notificationList, String key, Context context)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, new Gson().toJson(notificationList));
        editor.apply();
    }


    public static void setNotificationInt(Context context, String key, int value)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getNotificationInt(Context context, String key)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, 0);
    }

    public static boolean isNetworkAvailable(Context mContext)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void incrementCounter() {
        counter = counter+1;
    }

    public static int getCounter() {
        return counter;
    }

    public static void resetCounter() {
        counter = 1;
    }

    /**
     * Reads the same file with the same default of 0 as getNotificationInt, so the two return
     * identical values for the same key.
     */
    public static int getNotificationValue(Context context, String key)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, 0);
    }

    /**
     * Writes an int the same way setNotificationInt does, into the same "Notification" file.
     */
    public static void setNotificationCount(Context context, String key, int count)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, count);
        editor.apply();
    }

    public static int getDefaultLimit() {
        return defaultLimit;
    }

    /**
     * A name with "/" is read as "dir/file" inside the app-private directory from getDir. Only the
     * first two segments are used. Any other name is read from the files directory. The result is
     * "" when a "dir/file" path does not exist or when any exception occurs.
     */
    public static String readTextFile(Context context, String fileLocation)
    {
        String result = "";
        try
        {
            if (fileLocation.contains("/"))
            {
                String location[] = fileLocation.split("/");
                File directory = context.getDir(location[0], Context.MODE_PRIVATE);
                File myPath = new File(directory.getAbsolutePath() + File.separator + location[1]);
                if (myPath.exists())
                {
                    FileInputStream inputStream = null;
                    inputStream = new FileInputStream(myPath);
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    // readLine drops line terminators and nothing is added back, so a file holding
                    // "a\nb" comes back as "ab".
                    while ((receiveString = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(receiveString);
                    }
                    inputStream.close();
                    return stringBuilder.toString();
                }
            } else
            {
                // openFileInput throws FileNotFoundException for a missing file, which is caught
                // below and ends in "".
                InputStream inputStream = context.openFileInput(fileLocation);

                if (inputStream != null)
                {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    while ((receiveString = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(receiveString);
                    }
                    inputStream.close();
                    return stringBuilder.toString();
                }
            }

        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Uses the same "dir/file" rule as readTextFile, so a text written here can be read back with
     * the same name. Existing content is replaced: the directory form deletes the file first, and
     * openFileOutput in MODE_PRIVATE truncates.
     */
    public static void writeTextFile(Context context, String filename, String content)
    {
        try
        {
            if (filename.contains("/"))
            {
                String path[] = filename.split("/");
                File directory = context.getDir(path[0], Context.MODE_PRIVATE);
                File fileOnDir = new File(directory.getAbsolutePath() + File.separator + path[1]);
                if (fileOnDir.exists())
                {
                    fileOnDir.delete();
                }

                // Try-with-resources closes the writer, which flushes it, so the content reaches
                // the file before the method returns.
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fileOnDir)))
                {
                    outputStreamWriter.write(content);
                }
            } else
            {
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE)))
                {
                    outputStreamWriter.write(content);
                }
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes into the "imageDir" app directory that loadBitmap reads from. PNG is lossless, so the
     * quality value 100 has no effect. A failure is printed and can leave a partial file behind.
     */
    public static void saveBitmap(Context context, Bitmap bitmapImage, String fileName)
    {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, fileName);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or when BitmapFactory cannot decode it.
     */
    public static Bitmap loadBitmap(Context context, String fileName)
    {
        Bitmap bitmap = null;
        FileInputStream fiStream;
        try
        {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File f = new File(directory, fileName);
            if (f.exists())
            {
                fiStream = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(fiStream);
                fiStream.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Turns each integer into one char by a narrowing cast, so N codes give a string of N
     * characters.
     */
    public static String charsToString(Integer[] charCodes)
    {
        String str = "";
        for (int i = 0; i < charCodes.length; i++)
        {
            str += Character.toString((char) charCodes[i].intValue());
        }
        return str;
    }

    /**
     * Uses the default preferences file, not "Notification", and returns false for a key that was
     * never set.
     */
    public static boolean getDefaultBoolean(Context context, String key)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setDefaultBoolean(boolean isChecked, Context context, String key)
    {
        // Goes through the application context, which resolves to the same default preferences
        // file that getDefaultBoolean reads.
        Context mContext = context.getApplicationContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putBoolean(key, isChecked);
        editor.apply();
    }

    /**
     * Each of the four widget types is updated only when its layout-name flag is true in the
     * default preferences. The checks are independent, so any subset can run.
     */
    public static void refreshAllWidgets(Context context)
    {
        if (getDefaultBoolean(context, horizontalBlackBackLayout))
        {
            HorizontalBlackBackWidget.updateWidget(context);
        }
        if (getDefaultBoolean(context, verticalBlackBackLayout))
        {
            VerticalBlackBackWidget.updateWidget(context);
        }
        if (getDefaultBoolean(context, verticalLightBackLayout))
        {
            VerticallightBackWidget.updateWidget(context);
        }
        if (getDefaultBoolean(context, horizontalImageBackLayout))
        {
            HorizontalImageBackWidget.updateWidget(context);
        }
    }
    /**
     * Hands back the field's own array, so changes made by a caller show up in every later read.
     */
    public static Integer[] getCharCodes()
    {
        return charCodes;
    }

    /**
     * Sets only the in-memory flag and does not touch the persisted "isShowCase" value.
     */
    public static void setShowCaseFlag(boolean showCaseFlag) {
     SunriseStore.showCaseFlag = showCaseFlag;
    }

}
