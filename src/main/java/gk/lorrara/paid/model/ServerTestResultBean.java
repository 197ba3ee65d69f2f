/*
 * Bundles the three parts a result screen reads. Each part is set on its own and stays null until
 * its setter runs, so readers must handle a missing part.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * A result as the result screens show it: the server's figures, the marks row and the times.
 */
public class ServerTestResultBean implements Serializable {
    private TestResultBean testResultBean;
    /**
     * Holds the marks row; BaseResultBean copies the list it is given.
     */
    private BaseResultBean baseResultBean;
    private TimeDistributionBean timeDistributionBean;

    public TestResultBean getTestResultBean() {
        return testResultBean;
    }

    public void setTestResultBean(TestResultBean testResultBean) {
        this.testResultBean = testResultBean;
    }

    public BaseResultBean getBaseResultBean() {
        return baseResultBean;
    }

    public void setBaseResultBean(BaseResultBean baseResultBean) {
        this.baseResultBean = baseResultBean;
    }

    public TimeDistributionBean getTimeDistributionBean() {
        return timeDistributionBean;
    }

    public void setTimeDistributionBean(TimeDistributionBean timeDistributionBean) {
        this.timeDistributionBean = timeDistributionBean;
    }
}
