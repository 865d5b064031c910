package com.galrarix.app.home.dto;

import java.util.List;

/**
 * The home page's data as the "doit/" reply gives it (read with Gson).
 */
public class HomeMainDTO {
    /**
     * Gson fills the fields by name, so each field name must match a key in the reply, and any
     * missing section stays null.
     */
    private List<BannersDTO> banners;
    private TargetProgressDTO target_progress;
    private ClassroomDTO classroom;
    private List<IndicatorsDTO> indicators;
    private List<FamilyCircle> relations;
    private GroupDTO group;
    /**
     * The field family_club is what Gson reads, so the getter name getFamilyClubDTO can change
     * freely but the field name cannot.
     */
    private FamilyClubDTO family_club;
    private PrizeDTO prize;
    /**
     * The recommended classes use HomeHealthClassroomDTO, which lives in its own file.
     */
    private List<HomeHealthClassroomDTO> recommend;

    public List<BannersDTO> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersDTO> banners) {
        this.banners = banners;
    }

    public TargetProgressDTO getTarget_progress() {
        return target_progress;
    }

    public void setTarget_progress(TargetProgressDTO target_progress) {
        this.target_progress = target_progress;
    }

    public ClassroomDTO getClassroom() {
        return classroom;
    }

    public void setClassroom(ClassroomDTO classroom) {
        this.classroom = classroom;
    }

    public List<IndicatorsDTO> getIndicators() {
        return indicators;
    }

    public void setIndicators(List<IndicatorsDTO> indicators) {
        this.indicators = indicators;
    }

    public List<FamilyCircle> getRelations() {
        return relations;
    }

    public void setRelations(List<FamilyCircle> relations) {
        this.relations = relations;
    }

    public GroupDTO getGroup() {
        return group;
    }

    public void setGroup(GroupDTO group) {
        this.group = group;
    }

    public FamilyClubDTO getFamilyClubDTO() {
        return family_club;
    }

    public void setFamilyClubDTO(FamilyClubDTO family_club) {
        this.family_club = family_club;
    }

    public PrizeDTO getPrize() {
        return prize;
    }

    public void setPrize(PrizeDTO prize) {
        this.prize = prize;
    }

    public List<HomeHealthClassroomDTO> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<HomeHealthClassroomDTO> recommend) {
        this.recommend = recommend;
    }

    /**
     * The nested classes are static, so Gson can build them without a HomeMainDTO instance.
     */
    public static class BannersDTO {
        private String i;
        private String u;

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }

    }

    public static class TargetProgressDTO {
        private String bg_icon;
        /**
         * The coin counts are ints as received; this class does not check catched_coin against
         * total_coin.
         */
        private int catched_coin;
        private int total_coin;
        private List<TasksDTO> tasks;

        public String getBg_icon() {
            return bg_icon;
        }

        public void setBg_icon(String bg_icon) {
            this.bg_icon = bg_icon;
        }

        public int getCatched_coin() {
            return catched_coin;
        }

        public void setCatched_coin(int catched_coin) {
            this.catched_coin = catched_coin;
        }

        public int getTotal_coin() {
            return total_coin;
        }

        public void setTotal_coin(int total_coin) {
            this.total_coin = total_coin;
        }

        public List<TasksDTO> getTasks() {
            return tasks;
        }

        public void setTasks(List<TasksDTO> tasks) {
            this.tasks = tasks;
        }

        public static class TasksDTO {
            private String task_name;

            public String getTask_name() {
                return task_name;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

        }

    }

    public static class ClassroomDTO {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * This IndicatorsDTO is a different class from HealthDataDTO.ConductsDTO.IndicatorsDTO, so an
     * import must choose the right one.
     */
    public static class IndicatorsDTO {
        private int indicator_id;
        private String unit;
        private String value;
        /**
         * time is a long, so fourteen-digit times fit.
         */
        private long time;
        private String desc;

        public int getIndicator_id() {
            return indicator_id;
        }

        public void setIndicator_id(int indicator_id) {
            this.indicator_id = indicator_id;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }

    public static class FamilyCircle {
        private String portrait;
        private String relation_name;
        /**
         * relation_user is a long user id, the same kind as AddFamilySharedDTO.type_id.
         */
        private long relation_user;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getRelation_name() {
            return relation_name;
        }

        public void setRelation_name(String relation_name) {
            this.relation_name = relation_name;
        }

        public long getRelation_user() {
            return relation_user;
        }

        public void setRelation_user(long relation_user) {
            this.relation_user = relation_user;
        }

    }

    /**
     * GroupDTO, FamilyClubDTO and PrizeDTO share the same shape, a page url and an image, but are
     * kept as separate types.
     */
    public static class GroupDTO {
        private String url;
        private String image;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

    public static class FamilyClubDTO {
        private String url;
        private String image;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

    public static class PrizeDTO {
        private String url;
        private String image;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

}
