/*
 * Holds a server response listing subscription categories: a flag string and a list of
 * ClassesBean. The xUtils HttpResponse annotation names ClassResponseParser to build it.
 * ClassesBean is also an xUtils database row, with each of its fields a String column of the
 * subscribeclassify table.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = ClassResponseParser.class)
public class SubscribeClassifyEntity {
    private String flag;
    private List<ClassesBean> classes;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * classid is the table's id column. classname is the text SubscribeClassifyAdapter shows for
     * each category.
     */
    @Table(name = "subscribeclassify")
    public static class ClassesBean {

        @Column(name = "classbgcolor")
        private String classbgcolor;
        @Column(name = "classid",isId = true)
        private String classid;
        @Column(name = "classname")
        private String classname;
        @Column(name = "orderid")
        private String orderid;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getClassbgcolor() {
            return classbgcolor;
        }

        public void setClassbgcolor(String classbgcolor) {
            this.classbgcolor = classbgcolor;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }
    }

}
