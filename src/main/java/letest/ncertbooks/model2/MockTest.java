/*
 * Named subclass of MCQBaseMockTestBean that adds nothing; all fields and behaviour are inherited.
 */
package letest.ncertbooks.model2;

import com.landelio.bean.MCQBaseMockTestBean;

public class MockTest extends MCQBaseMockTestBean {

}
