package library.talabat.mvp.numberverification;

import library.talabat.mvp.IGlobalPresenter;

// The mobile number verification's presenter, as checkout keeps a reference to it.
public interface INumberVerificationPresenter extends IGlobalPresenter {
}
