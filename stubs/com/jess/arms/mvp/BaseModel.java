// Stand-in for MVPArms' BaseModel (MVPArms is not served): holds the repository manager the models
// obtain their Retrofit services from.
package com.jess.arms.mvp;

import unnamed.RepositoryManager;

public class BaseModel implements IModel {

    protected RepositoryManager mRepositoryManager;

    public BaseModel(RepositoryManager repositoryManager) {
        this.mRepositoryManager = repositoryManager;
    }

    @Override
    public void onDestroy() {
        mRepositoryManager = null;
    }
}
