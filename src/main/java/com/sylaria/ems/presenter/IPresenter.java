package com.sylaria.ems.presenter;

/**
 * P层接口。
 * 用来规范presenter的写法，所有的presenter必须实现这个接口。
 * 这接口告诉大家，一个P层应该具备哪些能力。
 * 从命名上看可以看出P层的命名风格是动词，所以我们的思维也想着动词的角度想。
 * 如果你要获取某个数据，你就应该在P层中实现这种能力。
 * 这个接口的两个方法统一了P层的生命周期的入口。
 */

public interface IPresenter {
    /**
     * The presenters in these files implement both methods as empty bodies.
     */
    void subscribe();

    void unsubscribe();
}
