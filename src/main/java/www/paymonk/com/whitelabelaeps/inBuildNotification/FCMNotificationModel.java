/*
 * Holds one notification record with its text, media links, app name, message id, status and
 * creation time, exposed through plain getters and setters that do no checks.
 */
package www.paymonk.com.whitelabelaeps.inBuildNotification;

public class FCMNotificationModel {

    //region variables
    private String messageId, status, title, body, imageUrl, pdfUrl, appName, youtube;
    /**
     * Boxed, so it may be null, but FCMNotificationAdapter unboxes it as epoch milliseconds when
     * binding, so records shown there need a value.
     */
    private Long createdDate;
    //endregion

    public FCMNotificationModel(String title, String body, String imageUrl, String pdfUrl, String appName, String youtube, String messageId, String status, Long createdDate) {
        // Arguments come as title, body, imageUrl, pdfUrl, appName, youtube, messageId, status,
        // createdDate, unlike the field order; eight are Strings, so a swapped pair still
        // compiles.
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.pdfUrl = pdfUrl;
        this.appName = appName;
        this.youtube = youtube;
        this.messageId = messageId;
        this.status = status;
        this.createdDate = createdDate;
    }

    public String getAppName() {
        return appName;
    }

    public String getBody() {
        return body;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
