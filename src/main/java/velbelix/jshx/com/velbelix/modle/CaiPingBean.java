/*
 * Data holder shaped like the sample JSON in its doc comments. The top-level fields describe one
 * dish choice, and list holds Carping rows, each with its own amount fields and son-prefixed
 * counterparts. All values are Strings, with getters and setters and no logic.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class CaiPingBean {

    /**
     * dish :
     * parkchoose :
     * type :
     * chooseone :
     * list : [{"dish":"","models":"","money":"","number":"","price":"","sondish":"","sonmodels":"","sonmoney":"","sonnumber":"","sonprice":""}]
     */

    private String dish;
    /**
     * Like the other fields, this is null until it is set, because no field has an initializer.
     */
    private String parkchoose;
    private String type;
    private String chooseone;
    /**
     * Null until it is set, so code that reads the list must check for null before iterating.
     */
    private List<Carping> list;

    public String getDish() {
        return dish;
    }

    public void setDish(String dish) {
        this.dish = dish;
    }

    public String getParkchoose() {
        return parkchoose;
    }

    public void setParkchoose(String parkchoose) {
        this.parkchoose = parkchoose;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChooseone() {
        return chooseone;
    }

    public void setChooseone(String chooseone) {
        this.chooseone = chooseone;
    }

    public List<Carping> getList() {
        return list;
    }

    public void setList(List<Carping> list) {
        this.list = list;
    }

    /**
     * Declared static, so rows can be created without an enclosing CaiPingBean instance. This also
     * lets reflection-based parsers build them on their own.
     */
    public static class Carping {
        /**
         * dish :
         * models :
         * money :
         * number :
         * price :
         * sondish :
         * sonmodels :
         * sonmoney :
         * sonnumber :
         * sonprice :
         */

        private String dish;
        /**
         * The field names match the keys in the sample JSON above, and renaming one breaks that
         * match.
         */
        private String models;
        /**
         * Money, number and price are kept as text, so sums or totals need parsing first, and a
         * non-numeric value fails at that point.
         */
        private String money;
        private String number;
        private String price;
        /**
         * The son-prefixed fields repeat the row's fields under separate keys and are stored
         * independently, so nothing keeps them in step.
         */
        private String sondish;
        private String sonmodels;
        private String sonmoney;
        private String sonnumber;
        private String sonprice;

        public String getDish() {
            return dish;
        }

        public void setDish(String dish) {
            this.dish = dish;
        }

        public String getModels() {
            return models;
        }

        public void setModels(String models) {
            this.models = models;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSondish() {
            return sondish;
        }

        public void setSondish(String sondish) {
            this.sondish = sondish;
        }

        public String getSonmodels() {
            return sonmodels;
        }

        public void setSonmodels(String sonmodels) {
            this.sonmodels = sonmodels;
        }

        public String getSonmoney() {
            return sonmoney;
        }

        public void setSonmoney(String sonmoney) {
            this.sonmoney = sonmoney;
        }

        public String getSonnumber() {
            return sonnumber;
        }

        public void setSonnumber(String sonnumber) {
            this.sonnumber = sonnumber;
        }

        public String getSonprice() {
            return sonprice;
        }

        public void setSonprice(String sonprice) {
            this.sonprice = sonprice;
        }
    }
}
