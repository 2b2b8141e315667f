/*
 * Builds promotion view models from repository configuration, passing raw promotion entries
 * through the content filter before wrapping them. Page promotions pair each entry with its
 * content style from the common "promotions" config style and the page's view type, while banners
 * pair each entry with one style looked up by config type. The page or banner config lookups run
 * when a method is called. The per-item style lookups run later, as filtered items are emitted.
 */
package com.bralevo.middle.promotions;

import android.support.annotation.NonNull;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.lobby.model.promotions.BannerInfo;
import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionsPageConfig;
import com.bralevo.middle.model.promotions.PromotionInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PromotionsImpl implements Promotions {

    private ContentFilter contentFilter;
    private Repository repository;

    public PromotionsImpl(@NonNull ContentFilter contentFilter, @NonNull Repository repository) {
        this.contentFilter = contentFilter;
        this.repository = repository;
    }

    @Override
    public Observable<List<PagePromotionInfo>> getPagePromotions() {
        // Read once when the method is called; the filter and the map below both use this same
        // captured config.
        final PromotionsPageConfig pageConfig = repository.getPromotionsPageConfig();
        return contentFilter.filter(repository.getPromotionsPageContentConfig().getPromotions()).
                flatMap(new Func1<List<PromotionInfo>, Observable<List<PagePromotionInfo>>>() {
                    @Override
                    public Observable<List<PagePromotionInfo>> call(List<PromotionInfo> promotions) {
                        // Flattens each filtered list into single items, then toList gathers them
                        // again, so one list is emitted for each list the content filter emits.
                        return Observable.from(promotions).filter(new Func1<PromotionInfo, Boolean>() {
                            @Override
                            public Boolean call(PromotionInfo promotionInfo) {
                                // Drops any promotion the page config has no style for; e.g. of
                                // ids A, B, C where only A and C have styles, the emitted list
                                // holds A and C in that order.
                                return pageConfig.getStyle(promotionInfo.getId()) != null;
                            }
                        }).map(new Func1<PromotionInfo, PagePromotionInfo>() {
                            @Override
                            public PagePromotionInfo call(PromotionInfo promotionInfo) {
                                // The content style comes from the common styles under the
                                // "promotions" key, not from pageConfig, which supplies only the
                                // view type here.
                                return new PagePromotionInfo(promotionInfo,
                                        repository.getCommonStyles().getConfigStyle("promotions").getContentStyle(promotionInfo.getId()),
                                        pageConfig.getViewType());
                            }
                        }).toList();
                    }
                });

    }

    @Override
    public Observable<PagePromotionInfo> getPagePromotion(String promotionId) {
        final PromotionsPageConfig pageConfig = repository.getPromotionsPageConfig();
        // Unlike the list method, no page-style check is applied here, so a promotion without a
        // page style is still emitted if the content filter passes it.
        return contentFilter.filterItem(repository.getPromotionsPageContentConfig().getPromotion(promotionId)).
                map(new Func1<PromotionInfo, PagePromotionInfo>() {
                    @Override
                    public PagePromotionInfo call(PromotionInfo promotionInfo) {
                        return new PagePromotionInfo(promotionInfo,
                                repository.getCommonStyles().getConfigStyle("promotions").getContentStyle(promotionInfo.getId()),
                                pageConfig.getViewType());
                    }
                });
    }

    @Override
    public Observable<List<BannerInfo>> getBannerPromotions(final String configType) {
        // Resolved once per call and shared by every banner built below, so all banners of one
        // config type carry the same style object.
        final Style style = repository.getStyles().getConfigStyle(configType);
        // The same configType selects both the style above and the banner promotion list here.
        return contentFilter.filter(repository.getPromotionsBannerConfig().get(configType).getPromotions())
                .flatMap(new Func1<List<PromotionInfo>, Observable<List<BannerInfo>>>() {
                    @Override
                    public Observable<List<BannerInfo>> call(List<PromotionInfo> promotionInfos) {
                        return Observable.from(promotionInfos).map(new Func1<PromotionInfo, BannerInfo>() {
                            @Override
                            public BannerInfo call(PromotionInfo promotionInfo) {
                                return new BannerInfo(promotionInfo, style);
                            }
                        }).toList();
                    }
                });
    }
}
