/*
 * Response holder for a list of app entries plus an integer response code. Each entry carries a
 * title, a description, an image URL and a redirect URL as strings, stored as given.
 */
package zalvaro.sunrise.sunset.cal.model;

import java.util.ArrayList;

public class OurAppsResponse {
    private ArrayList<OurApps> arrlstOurApps;
    private int responseCode;

    /**
     * Returns the stored list itself, so changes made through it show up in this response; it is
     * null until setArrlstOurApps is called.
     */
    public ArrayList<OurApps> getArrlstOurApps() {
        return arrlstOurApps;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setArrlstOurApps(ArrayList<OurApps> arrlstOurApps) {
        this.arrlstOurApps = arrlstOurApps;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * OurApps is a non-static inner class, so creating one directly needs an enclosing
     * OurAppsResponse instance, as in outer.new OurApps().
     */
    public class OurApps{
        String desc;

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        String img_url;
        String redirect_url;
        String title;

    }
}
