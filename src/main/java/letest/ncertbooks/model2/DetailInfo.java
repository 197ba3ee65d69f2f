/*
 * Plain holder for details about an item: subject, chapter, topic and heading text, plus page
 * count, sequence, parent id, depth, position, total, score and a completed flag. It has no JSON
 * annotations and is filled through setters. parentId, position and total have setters but no
 * getters here, so they cannot be read back through this class.
 */
package letest.ncertbooks.model2;

public class DetailInfo {
    private String subject;

    private String chapter;

    private String topic;

    private String heading;

    private int pageCount;

    private int sequence;

    /**
     * Write-only in this class: setParentId exists, but there is no getter.
     */
    private int parentId;

    private int depth;

    private int total;

    /**
     * position and total are write-only in this class, like parentId.
     */
    private int position;

    /**
     * Defaults to 0, and completed defaults to false, until the setters are called.
     */
    private int score;

    private boolean completed;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
