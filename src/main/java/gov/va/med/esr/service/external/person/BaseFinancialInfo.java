package gov.va.med.esr.service.external.person;

import gov.va.med.esr.service.external.ExternalComponent;
import gov.va.med.esr.service.external.person.collections.AssetCollection;
import gov.va.med.esr.service.external.person.collections.ExpenseCollection;
import gov.va.med.esr.service.external.person.collections.IncomeCollection;

/**
 *  Base financial information include the total
 *  financial information reported, no matter
 *  from whom it was reported.
 *  
 */
public abstract class BaseFinancialInfo extends ExternalComponent
{

    /**
     * Every field starts null, so callers must check for null rather than expect an empty
     * collection or a zero year.
     */
    private Integer incomeYear = null;
    private AssetCollection assets = null;
    private ExpenseCollection expenses = null;
    private IncomeCollection incomes = null;
    private DebitInfo debits = null;
    
    /**
     * @return Returns the incomeYear.
     */
    public Integer getIncomeYear() 
    {
        // An Integer rather than an int, so null means no income year was given.
        return incomeYear;
    }
    /**
     * @param incomeYear The incomeYear to set.
     */
    public void setIncomeYear(Integer incomeYear) 
    {
        this.incomeYear = incomeYear;
    }
    /**
     * @param assets assets to set
     */
    public void setAssets(AssetCollection assets) 
    {
        this.assets = assets;
    }

    /**
     * Returns the stored collection itself, not a copy.
     */
    public AssetCollection getAssets() 
    {
        return assets;
    }          
    
    /**
     * @param expenses expenses to set
     */
    public void setExpenses(ExpenseCollection expenses) 
    {
        this.expenses = expenses;
    }

    public ExpenseCollection getExpenses() 
    {
        return expenses;
    }  
    
    /**
     * @param incomes incomes to set
     */
    public void setIncomes(IncomeCollection incomes) 
    {
        this.incomes = incomes;
    }

    public IncomeCollection getIncomes() 
    {
        return incomes;
    }  
    
    /**
     * @param debits debits to set
     */
    public void setDebits(DebitInfo debits) 
    {
        this.debits = debits;
    }

    public DebitInfo getDebits() 
    {
        return debits;
    }  
    
}
